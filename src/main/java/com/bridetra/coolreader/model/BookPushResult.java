package com.bridetra.coolreader.model;

public class BookPushResult extends BookPushInfo {
}
