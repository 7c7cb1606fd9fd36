package com.bridetra.coolreader.model;

public class PasswordChangeResult extends ChangePasswordResult {
}
