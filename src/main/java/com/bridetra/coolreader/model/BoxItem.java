package com.bridetra.coolreader.model;

public class BoxItem extends BookItem {
}
