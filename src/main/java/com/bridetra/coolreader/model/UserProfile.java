package com.bridetra.coolreader.model;

public class UserProfile extends UserInfo {
}
