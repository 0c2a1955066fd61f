package unnamed;

// The strings of RootChecker stay hidden: nothing is decoded.
public final class StringDecoder {

    public static String decode(String s) {
        return s;
    }
}
