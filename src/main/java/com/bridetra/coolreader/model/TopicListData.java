package com.bridetra.coolreader.model;

import com.bridetra.coolreader.protocol.NetResponse;

import java.util.ArrayList;

public class TopicListData extends NetResponse {
	private ArrayList topics;
	private int lastPageFlag;

	public ArrayList getTopics() {
		return topics;
	}

	public int getLastPageFlag() {
		return lastPageFlag;
	}
}
