package com.bridetra.coolreader.model;

public class TokenRefreshResult extends AuthTokenResult {
}
