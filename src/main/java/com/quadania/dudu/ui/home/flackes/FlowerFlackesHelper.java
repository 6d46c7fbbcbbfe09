/*
 * Turns reported flower counts into a short queue of per-frame flake targets for FlowerView.
 * addFlowerCount collects raw counts. At most once per SLEEP_TIME ms, doAvg averages the collected
 * counts, trims the queue and appends the batch picked by getAvgNum. getCurrentFlowerNum also runs
 * doAvg and then pops one value, or returns 0 when the queue is empty.
 */
package com.quadania.dudu.ui.home.flackes;

import android.os.Handler;

import com.quadania.dudu.app.AppContext;
import com.quadania.dudu.base.ILife;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FlowerFlackesHelper implements ILife {

	/**
	 * The queue is trimmed to this size before a batch is added, so it can reach 14 entries right
	 * after offering.
	 */
	static final int MAX_QUEUE_SIZE = 10;
	public static final int SLEEP_TIME = 2000;// 运行每两秒计算一次

	static FlowerFlackesHelper instance = new FlowerFlackesHelper();
	long lastTime = 0;

	public static FlowerFlackesHelper getInstance() {
		return instance;
	}

	Handler handler = new Handler();
	List<Integer> flowerCounts = new ArrayList<Integer>();
	Queue<Integer> flowerCountsPercentSecondQueue = new LinkedList<Integer>();

	private FlowerFlackesHelper() {
		FlowerRes.init(AppContext.getInstance());
	}

	@Override
	public void init() {

	}

	@Override
	public void unInit() {

	}

	/**
	 * 添加花的数量，每隔两秒计算一次平均值
	 *
	 */
	public void addFlowerCount(int c) {
		// Averaging runs before the add, so a count arriving just after a window closes goes into
		// the next window.
		doAvg();
		flowerCounts.add(c);
	}

	/**
	 * 获得当前帧的花的数量
	 *
	 */
	public int getCurrentFlowerNum() {
		doAvg();
		if (flowerCountsPercentSecondQueue.isEmpty())
			return 0;

		int ret = flowerCountsPercentSecondQueue.poll();
		return ret;
	}

	void doAvg() {
		long current = System.currentTimeMillis();
		if (current - lastTime > SLEEP_TIME) {
			lastTime = current;

			int size = flowerCounts.size();
			int total = 0;
			int avg = 0;
			if (size != 0) {
				for (int i : flowerCounts) {
					total += i;
				}
				// This is an integer average: counts of 700 and 400 give 550, which getAvgNum maps
				// to three entries of 150.
				avg = total / size;
				flowerCounts.clear();
			}

			while (flowerCountsPercentSecondQueue.size() > MAX_QUEUE_SIZE) {
				flowerCountsPercentSecondQueue.poll();
			}

			for (int i : getAvgNum(avg)) {
				// Zero slots are skipped, so only the chosen entries join the queue, and an
				// average of 0 adds nothing.
				if (i != 0)
					flowerCountsPercentSecondQueue.offer(i);
			}

		}
	}

	/**
	 * Maps an average to up to four per-frame values, from four 300s above 1000 down to two 20s
	 * for 1 to 50; unused slots stay 0.
	 */
	int[] getAvgNum(int avg) {
		int size = 4;
		int[] ret = new int[size];
		if (avg > 1000) {
			ret[0] = 300;
			ret[1] = 300;
			ret[2] = 300;
			ret[3] = 300;
		}
		else if (avg > 900) {
			ret[0] = 250;
			ret[1] = 250;
			ret[2] = 250;
			ret[3] = 250;
		}
		else if (avg > 500) {
			ret[0] = 150;
			ret[1] = 150;
			ret[2] = 150;
		} else if (avg > 300) {
			ret[0] = 80;
			ret[1] = 80;
			ret[2] = 80;
		} else if (avg > 50) {
			ret[0] = 50;
			ret[1] = 50;
		} else if (avg >= 1) {
			ret[0] = 20;
			ret[1] = 20;
		}

		return ret;
	}

}
