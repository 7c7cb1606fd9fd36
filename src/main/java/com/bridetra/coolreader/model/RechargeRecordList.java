package com.bridetra.coolreader.model;

public class RechargeRecordList extends BookListResult {
}
