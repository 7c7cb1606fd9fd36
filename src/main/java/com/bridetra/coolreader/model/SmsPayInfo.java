package com.bridetra.coolreader.model;

public class SmsPayInfo extends HuafeiRechargeInfo {
}
