package com.bridetra.coolreader.model;

public class RechargeType extends ProductInfo {
}
