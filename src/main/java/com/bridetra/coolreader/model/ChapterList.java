package com.bridetra.coolreader.model;

public class ChapterList extends ChapterInfo {
}
