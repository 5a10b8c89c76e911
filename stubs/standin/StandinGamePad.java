// Stand-in for a game-pad driver a game names in its config: records every call it receives.
package standin;

import android.content.Context;

import com.calrevia.itf.IGamePad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandinGamePad implements IGamePad {
    public static final List<StandinGamePad> created = Collections.synchronizedList(new ArrayList<StandinGamePad>());
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public StandinGamePad(Context c) {
        created.add(this);
    }

    @Override
    public void Release() { calls.add(Calls.of("Release")); }

    @Override
    public void Pause() { calls.add(Calls.of("Pause")); }

    @Override
    public void Resume() { calls.add(Calls.of("Resume")); }
}
