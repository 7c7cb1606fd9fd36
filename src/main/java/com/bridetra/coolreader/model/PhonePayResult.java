package com.bridetra.coolreader.model;

public class PhonePayResult extends PayOrderResult {
}
