/*
 * Rotates three buffer indices, with slots[0] as the current one. advance shifts each slot
 * forward, moves the old current to the end and records the new current in a four-entry history.
 * With count 3, {0,1,2} becomes {1,2,0}.
 */
package app.brush10;

public final class SlotRing {
	public final int[] slots = new int[3];

	public final int[] history = new int[4];

	public int filled;

	public volatile int pendingSlot = -1;

	public SlotRing(int count) {
		if (count < 2) {
			throw new IllegalArgumentException("slotCount must be >= 2");
		}
		slots[0] = 0;
		slots[1] = 1;
		slots[2] = count >= 3 ? count - 1 : slots[0];
		history[0] = slots[0];
		filled = 1;
	}

	public int getCurrentSlot() {
		return slots[0];
	}

	public void advance() {
		System.arraycopy(history, 0, history, 1, history.length - 1);
		history[0] = slots[1];
		if (filled < history.length) {
			filled++;
		}

		int prev = slots[0];
		slots[0] = slots[1];
		slots[1] = slots[2];
		slots[2] = prev;

	}
}
