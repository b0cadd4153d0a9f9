/*
 * Common contract for parsed AVI chunk objects, each of which reports its own numeric chunk type.
 */
package avi;

/* package */ interface AviChunk {
  int getType();
}
