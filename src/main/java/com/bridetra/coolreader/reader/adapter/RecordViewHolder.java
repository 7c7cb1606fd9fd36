package com.bridetra.coolreader.reader.adapter;

import android.widget.TextView;

/**
 * Cached views of one bookmark row, stored as the row's tag for reuse.
 */
class RecordViewHolder
{
	TextView noteView;
	TextView chapterView;
	TextView contentView;
	TextView timeView;
	TextView percentView;
}
