/*
 * Keeps decoded bitmaps keyed by string in an access-ordered LinkedHashMap and tracks their total
 * byte count against a limit. put adds a bitmap's bytes, subtracting those of any entry it
 * replaces, then trimToLimit evicts from the least recently accessed end until the total fits. get
 * also counts as an access and moves an entry to the newest end.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapLruCache {
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
	private long size = 0;
	private long limit = 1000000;

	public BitmapLruCache() {
		// The limit becomes one eighth of the heap ceiling, e.g. 64 MiB gives 8,388,608 bytes,
		// replacing the field's initial value.
		this.setLimit(Runtime.getRuntime().maxMemory() / 8);
	}

	public long getSize() {
		return this.size;
	}

	public long getlimit() {
		return this.limit;
	}

	public void setLimit(long new_limit) {
		this.limit = new_limit;
	}

	public Bitmap get(String id) {
		Bitmap tmp = null;
		try {
			if (this.cache.containsKey(id) == false) {
				tmp = null;
			} else {
				tmp = this.cache.get(id);
			}
		} catch (NullPointerException e) {
			tmp = null;
		}
		return tmp;
	}

	public void put(String id, Bitmap bitmap) {
		try {
			// The explicit lock keeps the size update and the eviction pass together, and
			// iterating a synchronized map's view requires holding that lock.
			synchronized (this.cache) {
				if (this.cache.containsKey(id)) {
					this.size -= sizeOf(this.cache.get(id));
				}
				this.cache.put(id, bitmap);
				this.size += sizeOf(bitmap);
				trimToLimit();
			}
		} catch (Throwable th) {
		}
	}

	private void trimToLimit() {
		// A bitmap larger than the whole limit is never kept: eviction runs on through the newest
		// entry, the one just added.
		if (this.size > this.limit) {
			Iterator<Map.Entry<String, Bitmap>> iter = this.cache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Bitmap> entry = iter.next();
				this.size -= sizeOf(entry.getValue());
				iter.remove();
				if (this.size <= this.limit) {
					return;
				}
			}
		}
	}

	public void clear() {
		try {
			synchronized (this.cache) {
				this.cache.clear();
				this.size = 0;
			}
		} catch (NullPointerException ex) {
		}
	}

	long sizeOf(Bitmap value) {
		if (value == null) {
			return 0;
		}
		// Bytes per row times rows, e.g. a 100x100 ARGB_8888 bitmap gives 400 * 100 = 40,000; a
		// null entry counts as 0.
		return value.getRowBytes() * value.getHeight();
	}
}
