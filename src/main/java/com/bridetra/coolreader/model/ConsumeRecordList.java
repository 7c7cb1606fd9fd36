package com.bridetra.coolreader.model;

public class ConsumeRecordList extends BookListByTypeResult {
}
