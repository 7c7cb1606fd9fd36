package com.bridetra.coolreader.model;

public class BindTokenResult extends SessionTokenResult {
}
