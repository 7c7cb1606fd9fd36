package com.bridetra.coolreader.model;

public class AccountBindInfo extends AccountResult {
}
