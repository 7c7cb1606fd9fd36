package com.bridetra.coolreader.model;

public class RegisterResult extends LoginResult {
}
