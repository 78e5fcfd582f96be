// Stand-in for the host's SoundEvents.
package net.minecraft.sounds;

/**
 * Named by field, not resource id.
 */
public class SoundEvents {
    public static final SoundEvent f_12496_ = new SoundEvent("f_12496_");
    public static final SoundEvent f_12275_ = new SoundEvent("f_12275_");
    public static final SoundEvent f_11871_ = new SoundEvent("f_11871_");
    public static final SoundEvent f_12019_ = new SoundEvent("f_12019_");
}
