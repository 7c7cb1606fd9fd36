package com.bridetra.coolreader.model;

public class AmountList extends OrderIdResponse {
}
