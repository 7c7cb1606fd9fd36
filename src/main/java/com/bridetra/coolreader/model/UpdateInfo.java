package com.bridetra.coolreader.model;

public class UpdateInfo extends CheckUpdateResult {
}
