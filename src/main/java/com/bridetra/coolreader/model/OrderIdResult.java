package com.bridetra.coolreader.model;

public class OrderIdResult extends AmountList {
}
