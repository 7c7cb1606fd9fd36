package com.bridetra.coolreader.model;

public class UrlResult extends BookStateResult {
}
