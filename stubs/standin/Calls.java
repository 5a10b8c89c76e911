// Helper of the stand-in platforms below: writes a call as "Name(arg1,arg2,...)".
package standin;

final class Calls {
    static String of(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(args[i]);
        }
        return sb.append(')').toString();
    }
}
