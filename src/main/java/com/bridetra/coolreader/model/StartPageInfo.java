package com.bridetra.coolreader.model;

public class StartPageInfo extends GradientResult {
}
