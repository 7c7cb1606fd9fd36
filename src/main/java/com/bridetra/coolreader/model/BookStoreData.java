package com.bridetra.coolreader.model;

public class BookStoreData extends BookListResponse {
}
