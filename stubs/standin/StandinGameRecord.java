// Stand-in for a screen recorder a game names in its config: records every call it receives.
package standin;

import android.content.Context;

import com.calrevia.itf.IGameRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each instance joins created when built, and every call is appended to calls; Init("k", null) is
 * kept as "Init(k,null)".
 */
public class StandinGameRecord implements IGameRecord {
    public static final List<StandinGameRecord> created = Collections.synchronizedList(new ArrayList<StandinGameRecord>());
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public StandinGameRecord(Context c) {
        created.add(this);
    }

    @Override
    public void Init(String appKey, String params) { calls.add(Calls.of("Init", appKey, params)); }

    @Override
    public void StartRecording() { calls.add(Calls.of("StartRecording")); }

    @Override
    public void StopRecording() { calls.add(Calls.of("StopRecording")); }

    @Override
    public void PauseRecording() { calls.add(Calls.of("PauseRecording")); }

    @Override
    public void ResumeRecording() { calls.add(Calls.of("ResumeRecording")); }

    @Override
    public void ShowControlBar(boolean isShow) { calls.add(Calls.of("ShowControlBar", isShow)); }

    @Override
    public void ShowVideoStore() { calls.add(Calls.of("ShowVideoStore")); }

    @Override
    public void ShowWelfareCenter() { calls.add(Calls.of("ShowWelfareCenter")); }

    @Override
    public void ShowPlayerClub() { calls.add(Calls.of("ShowPlayerClub")); }
}
