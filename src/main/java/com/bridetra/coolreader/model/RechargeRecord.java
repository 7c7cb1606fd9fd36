package com.bridetra.coolreader.model;

public class RechargeRecord extends RechargeItem {
}
