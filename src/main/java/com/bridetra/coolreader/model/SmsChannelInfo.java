package com.bridetra.coolreader.model;

public class SmsChannelInfo extends ChannelInfo {
}
