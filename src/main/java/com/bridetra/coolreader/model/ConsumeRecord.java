package com.bridetra.coolreader.model;

public class ConsumeRecord extends ConsumeItem {
}
