/*
 * Runnable that makes every SDK instance in the base's sdkInstMap show its FAQs, then the base
 * itself.
 */
package com.netease.ntunisdk.base;

class ShowFaqsTask implements Runnable {
    final SdkBase base;

    ShowFaqsTask(SdkBase base) {
        this.base = base;
    }

	@Override
	public void run() {
		for(String slot : this.base.sdkInstMap.keySet()) {
			SdkBase inst = this.base.sdkInstMap.get(slot);
			inst.showFAQs();
		}
		this.base.showFAQs();
	}
	
}
