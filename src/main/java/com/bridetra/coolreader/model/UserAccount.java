package com.bridetra.coolreader.model;

public class UserAccount extends UserInfo {
}
