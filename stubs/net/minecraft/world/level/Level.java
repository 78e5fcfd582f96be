// Stand-in for the host's Level: keeps the sounds played so they can be read back.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

public class Level {
    public record Sound(SoundEvent sound, double x, double y, double z, SoundSource source, float volume, float pitch) {}

    private final boolean clientSide;
    private long gameTime;
    public final List<Sound> sounds = new ArrayList<>();

    public Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean m_5776_() { return clientSide; }

    public long m_46467_() { return gameTime; }

    public void setGameTime(long gameTime) { this.gameTime = gameTime; }

    /**
     * Only records the call; the real method sends the sound to players nearby.
     */
    public void m_6263_(Entity player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(sound, x, y, z, source, volume, pitch));
    }
}
