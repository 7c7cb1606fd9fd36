package com.bridetra.coolreader.model;

public class VerifyCodeResult extends PhoneChangeResult {
}
