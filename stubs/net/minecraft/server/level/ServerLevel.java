// Stand-in for the host's ServerLevel: holds its entities and keeps the particles sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public record Particles(DustParticleOptions particle, double x, double y, double z, int count) {}

    private final List<Entity> entities = new ArrayList<>();
    public final List<Particles> particles = new ArrayList<>();

    public ServerLevel() { super(false); }

    public void addEntity(Entity entity) { entities.add(entity); }

    public Iterable<Entity> m_8583_() { return entities; }

    /**
     * Records the call and returns count; the real one returns how many players got them.
     */
    public int m_8767_(DustParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particles(particle, x, y, z, count));
        return count;
    }
}
