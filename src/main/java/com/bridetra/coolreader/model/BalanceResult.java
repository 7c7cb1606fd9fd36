package com.bridetra.coolreader.model;

public class BalanceResult extends ChargeResult {
}
