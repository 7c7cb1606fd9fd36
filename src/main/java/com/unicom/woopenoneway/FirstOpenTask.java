package com.unicom.woopenoneway;

import java.io.DataInputStream;
import java.io.IOException;

import com.unicom.woopenoneway.util.NetworkUtil;

/**
 * The first of the three ways to the user's number: the number that the last first opening (step
 * 1005) saved in sign.wo on this device. Ends its stage with message 19.
 */
final class FirstOpenTask implements Runnable {
	private UnicomWoOpenPaymentMainActivity activity;

	FirstOpenTask(UnicomWoOpenPaymentMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			DataInputStream in = new DataInputStream(this.activity.openFileInput("sign.wo"));
			in.readBoolean();
			in.readDouble();
			String[] parts = in.readUTF().split("&");
			in.close();
			if (parts.length == 3 && parts[0].length() == 11
					&& parts[2].equals(NetworkUtil.getDeviceId(this.activity))) {
				this.activity.firstPhone = parts[0];
				this.activity.hasFirstPhone = true;
				this.activity.phoneCount++;
			}
		} catch (IOException e) {
			// no number saved on this device
		}
		this.activity.eventHandler.sendEmptyMessage(19);
	}
}
