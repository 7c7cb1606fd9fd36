package com.bridetra.coolreader.model;

public class BookCategory extends CategoryItem {
}
