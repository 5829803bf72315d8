package nordaria.json;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParser;

import com.fasterxml.jackson.core.json.DupDetector;
import com.fasterxml.jackson.core.json.JsonReadContext;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class ParserBase extends JsonParserBase {

    /**
     * int and long limits in BigInteger and BigDecimal form.
     */
    final static BigInteger INT_MIN_BI = BigInteger.valueOf(Integer.MIN_VALUE);
    final static BigInteger INT_MAX_BI = BigInteger.valueOf(Integer.MAX_VALUE);
    final static BigInteger LONG_MIN_BI = BigInteger.valueOf(Long.MIN_VALUE);
    final static BigInteger LONG_MAX_BI = BigInteger.valueOf(Long.MAX_VALUE);

    final static BigDecimal BD_LONG_MIN = new BigDecimal(LONG_MIN_BI);
    final static BigDecimal BD_LONG_MAX = new BigDecimal(LONG_MAX_BI);
    final static BigDecimal BD_INT_MIN = new BigDecimal(INT_MIN_BI);
    final static BigDecimal BD_INT_MAX = new BigDecimal(INT_MAX_BI);

    /**
     * Flag that indicates whether parser is closed or not; set by {@link #close}.
     */
    protected boolean closed;

    /**
     * Current line number, 1-based.
     */
    protected int line;

    /**
     * Current column inside input line
     */
    protected int column;

    protected int valueFlags = 0;

    /**
     * The IO context for this reader.
     */
    final protected com.fasterxml.jackson.core.io.IOContext ioContext;

    /**
     * Buffer helper obtained from the IO context; released in {@link #releaseBuffers}.
     */
    final protected com.fasterxml.jackson.core.util.TextBuffer bufferRecycler;

    protected JsonReadContext parsingContext;

    /**
     * Character buffer handed back to the IO context on release.
     */
    protected char[] textBuffer;

    /**
     * Pointer to next available character in buffer
     */
    protected int pointer;

    protected int bufferLimit;

    /**
     * Number of characters processed before the current buffer.
     */
    protected long tokenStart;

    /**
     * Buffer position where the current line starts.
     */
    protected int lineStart;

    /**
     * Line and column start at 1. The root context gets a duplicate detector only when
     * STRICT_DUPLICATE_DETECTION is enabled in features; otherwise it gets null.
     */
    protected ParserBase(com.fasterxml.jackson.core.io.IOContext ctxt, int features) {
        super(features);
        line = 1;
        column = 1;
        ioContext = ctxt;
        bufferRecycler = ctxt.constructTextBuffer();

        valueFlags = 0;
        this.parsingContext = JsonReadContext.createRootContext(
                JsonParser.Feature.STRICT_DUPLICATE_DETECTION.enabledIn(features) ? DupDetector.rootDetector(this) : null);
    }

    @Override
    public void close() throws IOException {
        // Repeat calls do nothing. closed is set first, so a failing closeInput is not retried,
        // and the finally block still releases the buffers.
        if (!closed) {
            closed = true;
            try {
                closeInput();
            } finally {
                releaseBuffers();
            }
        }
    }

    @Override
    public JsonLocation getCurrentLocation() {
        // e.g. pointer 15 with lineStart 10 gives column 6. The character offset adds tokenStart;
        // the byte offset is passed as -1, meaning unknown.
        int col = pointer - lineStart + 1; // 1-based
        return new JsonLocation(ioContext.contentReference(),
                -1L, tokenStart + pointer, // bytes, chars
                line, col);
    }


    protected void releaseBuffers() throws IOException {
        bufferRecycler.releaseBuffers();
        // textBuffer is cleared before being handed back, so a second release cannot return the
        // same array again.
        char[] buf = textBuffer;
        if (buf != null) {
            textBuffer = null;
            ioContext.releaseNameCopyBuffer(buf);
        }
    }

    protected abstract void closeInput() throws IOException;

}
