/*
 * Tests the three tile caches: least-recently-used eviction by byte total in memory, the SQLite
 * cache's limit across runs and locales, and the texture cache that uploads one bitmap per call
 * and evicts old generations.
 */
package com.renvinor.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.renvinor.stubs.StubGL10;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CachesTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void compressedMemoryCacheDropsTheLeastRecentlyUsedOverItsLimit() {
    final CompressedMemoryCache cache = new CompressedMemoryCache();
    // A fresh cache has size 0, so even a 1-byte tile is not kept.
    assertNull("size 0 keeps nothing", get(cache, 1));
    cache.setSize(250);
    cache.add(1, new byte[100]);
    cache.add(2, new byte[100]);
    // Reading 1 makes it more recent than 2, so adding 3 (300 bytes over the 250 limit) evicts 2.
    cache.get(1);
    cache.add(3, new byte[100]);
    assertEquals(100, cache.get(1).length);
    assertNull(cache.get(2));
    assertEquals(100, cache.get(3).length);
    // Shrinking to 100 bytes leaves room for one tile; 1 was read before 3, so 1 goes first.
    cache.setSize(100);
    assertNull(cache.get(1));
    assertEquals(100, cache.get(3).length);
    // Removed and replaced tiles leave the byte total, so 4 and 5 fit
    cache.setSize(250);
    // Trace: removing 3 leaves 0 bytes, the second add of 4 replaces the first, and 5 brings the
    // total to 200, below 250.
    cache.remove(3);
    cache.add(4, new byte[100]);
    cache.add(4, new byte[100]);
    cache.add(5, new byte[100]);
    assertEquals(100, cache.get(4).length);
  }

  private static byte[] get(CompressedMemoryCache cache, long id) {
    cache.add(id, new byte[1]);
    return cache.get(id);
  }

  @Test
  public void persistentCacheKeepsTilesInSqliteWithinItsLimit() throws Exception {
    final PersistentCache cache = new PersistentCache();
    cache.setSize(250);
    cache.add(1, new byte[] { 1 });
    assertNull("no path, no database", cache.get(1));
    final String path = folder.getRoot().getPath() + "/cache/tiles.db";
    cache.setPath(path);
    cache.add(1, new byte[] { 1, 2, 3 });
    cache.add(2, new byte[200]);
    assertArrayEquals(new byte[] { 1, 2, 3 }, cache.get(1));
    // 3+200+100 bytes passes 250; tile 2 goes although it was added after 1, because reading 1
    // made 2 the least recently used.
    cache.add(3, new byte[100]);
    assertNull(cache.get(2));
    assertArrayEquals(new byte[] { 1, 2, 3 }, cache.get(1));
    cache.remove(1);
    assertNull(cache.get(1));
    assertEquals(100, cache.get(3).length);
    cache.closeDb();
    assertNull(cache.get(3));

    // The next run counts the stored tile against the limit, whatever the locale's digits
    final Locale locale = Locale.getDefault();
    Locale.setDefault(new Locale("fa"));
    try {
      final PersistentCache next = new PersistentCache();
      next.setSize(250);
      next.setPath(path);
      assertEquals(100, next.get(3).length);
      // The reopened database already holds 100 bytes; another 200 passes 250, so tile 3 is
      // evicted.
      next.add(4, new byte[200]);
      assertNull("the earlier run's tile is evicted", next.get(3));
      assertEquals(200, next.get(4).length);
      next.closeDb();
    } finally {
      Locale.setDefault(locale);
    }
  }

  @Test
  public void textureCacheUploadsOneBitmapAFrameAndEvictsOldGenerations() {
    final TextureMemoryCache cache = new TextureMemoryCache();
    final StubGL10 gl = new StubGL10();
    final Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
    // Byte cost of one 16x16 texture as the test counts it, row bytes times height times 1.33; a
    // limit one byte above it fits one texture but not two.
    final int oneTexture = (int) (bitmap.getRowBytes() * bitmap.getHeight() * 1.33f);
    cache.setSize(oneTexture + 1);
    cache.add(1, bitmap);
    cache.add(2, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
    assertEquals(0, cache.get(1));
    // The first call uploads just one of the two pending bitmaps.
    assertEquals(1, cache.createAndDeleteTextures(gl));
    final int first = cache.get(1);
    assertNotEquals(0, first);
    assertEquals(0, cache.get(2));
    cache.createAndDeleteTextures(gl);
    assertNotEquals("both kept while recently used", 0, cache.get(1));
    assertNotEquals(0, cache.get(2));
    cache.createAndDeleteTextures(gl);
    cache.createAndDeleteTextures(gl);
    // Two more frames pass without reading 1, while 2 is read, so uploading 3 evicts tile 1.
    cache.get(2);
    cache.add(3, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
    cache.createAndDeleteTextures(gl);
    assertEquals("tile 1 is evicted", 0, cache.getWithoutMod(1));
    assertNotEquals(0, cache.get(3));
  }
}
