package com.bridetra.coolreader.model;

public class Book {
}
