package com.bridetra.coolreader.model;

public class UserIdentity extends PayOrder {
}
