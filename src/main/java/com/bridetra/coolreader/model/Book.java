package com.bridetra.coolreader.model;

public class Book implements java.io.Serializable {
}
