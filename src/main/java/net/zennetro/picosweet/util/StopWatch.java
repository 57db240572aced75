/*
 * Records timestamps for a timed run. start clears the list and stores the origin, and each lap
 * appends a Record with the time since the previous record and since start. stop takes a final lap
 * and halts.
 */
package net.zennetro.picosweet.util;

import java.util.ArrayList;

public class StopWatch{
	boolean mRunning = false;
	ArrayList<Record> mRecords = new ArrayList<Record>();
	
	public StopWatch() {
	}
	
	public Record start() {
		return start(System.currentTimeMillis());
	}
	public Record start(long i_msec) {
		mRecords.clear();
		Record rec = new Record();
		rec.mTime = i_msec;
		mRecords.add(rec);
		mRunning = true;
		
		return rec;
	}
	
	public Record stop() {
		return stop(System.currentTimeMillis());
	}
	public Record stop(long i_msec) {
		Record rec = lap(i_msec);
		mRunning = false;
		
		return rec;
	}
	
	public Record lap() {
		return lap(System.currentTimeMillis());
	}
	/**
	 * Returns null while not running. Example: start(1000), lap(1300), lap(1800) give laps of 300
	 * and 500, and splits of 300 and 800.
	 */
	public Record lap(long i_msec) {
		Record rec = null;
		
		if (mRunning) {
			Record first = mRecords.get(0);
			Record last  = mRecords.get(mRecords.size() - 1);
			
			rec = new Record();
			rec.mIndex = mRecords.size();
			rec.mTime  = i_msec;
			rec.mLap   = i_msec - last.mTime;
			rec.mSplit = i_msec - first.mTime;
			
			mRecords.add(rec);
		}
		
		return rec;
	}
	
	/**
	 * Null until at least one lap or stop follows start.
	 */
	public Record getLastRecord() {
		Record rec = null;
		if (2 <= mRecords.size()) {
			rec = mRecords.get(mRecords.size() - 1);
		}
		return rec;
	}
	
	//
	// 内部クラス
	//
	public class Record {
		public int mIndex = 0;
		public long mTime = 0;
		public long mLap = 0;
		public long mSplit = 0;
	}
}
