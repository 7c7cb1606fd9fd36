package com.bridetra.coolreader.model;

public class PhoneFlagResult extends CheckSupportResponse {
}
