/*
 * Collects text pieces in a concurrent queue with an atomic running length, then streams them to a
 * Writer through a caller-supplied char buffer that is written out each time it fills.
 */
package com.kwai.sdk.combus.logging;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 对每次都要新增行的文本分段切分<br>
 */
class ChunkedText implements Iterable<String> {
    private ConcurrentLinkedQueue<String> chunks = null;
    private AtomicInteger totalLength = null;


    public ChunkedText() {
        chunks = new ConcurrentLinkedQueue<String>();
        totalLength = new AtomicInteger(0);
    }

    /**
     * Queues the text and returns the total length after adding it; text must not be null because
     * its length is read first.
     */
    public int append(String text) {

            int len = text.length();

        chunks.add(text);

        return totalLength.addAndGet(len);
    }

    public void clear() {
        chunks.clear();
        totalLength.set(0);
    }

    @Override
    public Iterator<String> iterator() {
        return chunks.iterator();
    }

    /**
     * A null writer or an empty buffer makes this a no-op. With a 4-char buffer and chunks
     * "abc","defgh", it writes "abcd", then "efgh", then skips the tail write because remaining is
     * back at 4; with 10 chars in total it writes blocks of 4, 4 and 2.
     */
    public void writeTo(Writer output, char[] buffer) throws IOException {
        if (output == null || buffer == null || buffer.length == 0)
            return;

        int allowed = buffer.length;
        int pos = 0, ptr = 0, len = 0, remaining = allowed;
        try {
            Iterator<String> iterator = this.iterator();
            while (iterator.hasNext()) {
                String elem = iterator.next();
                len = elem.length();
                ptr = 0;
                while (len > 0) {
                    pos = Math.min(remaining, len);
                    // The destination offset allowed - remaining is how much of the buffer is
                    // already filled, so one chunk can continue a block started by the previous
                    // chunk.
                    elem.getChars(0 + ptr, 0 + ptr + pos, buffer, allowed - remaining);

                    remaining -= pos;

                    len -= pos;
                    ptr += pos;

                    //当前buffer区已经填满则输出到内部的流
                    if (remaining == 0) {
                        output.write(buffer, 0, allowed);
                        remaining = buffer.length;//buffer重用
                    }
                }
            }
            if (remaining > 0 && remaining != buffer.length)
                output.write(buffer, 0, allowed - remaining);

            output.flush();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }

    public int length() {
        return totalLength.get();
    }
}
