/*
 * Builds the mod's two Forge config specs and exposes handles to their values: a client spec for
 * the cone, the particle look and the look of the sequence, and a server spec for the delayed
 * sequence, levitation, sounds and cry. The static initializer runs each nested constructor
 * through Builder.configure, which passes in a fresh builder, lets the constructor define its
 * keys, and returns the filled object paired with the finished spec. The specs are what the mod
 * constructor registers. The default for LOD compatibility comes from a mod-list lookup made
 * during that same initialization.
 */
package com.dalteza;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Dos configs distintas: client (visual de particulas y de la secuencia,
 * dalteza-client.toml) y server (secuencia retardada, sonidos y grito,
 * dalteza-server.toml).
 */
public final class EvoConfig {

    /**
     * These four are assigned exactly once, in the static block below. CLIENT_SPEC and SERVER_SPEC
     * go to registerConfig, while CLIENT and SERVER only hold handles whose values come from the
     * loaded TOML files.
     */
    public static final ForgeConfigSpec CLIENT_SPEC;
    public static final Client CLIENT;
    public static final ForgeConfigSpec SERVER_SPEC;
    public static final Server SERVER;

    static {
        // configure calls Client's constructor with this builder and then builds the spec from
        // what it defined, so the object and the spec always cover the same keys.
        Pair<Client, ForgeConfigSpec> client = new ForgeConfigSpec.Builder().configure(Client::new);
        CLIENT = client.getLeft();
        CLIENT_SPEC = client.getRight();

        // A separate builder keeps the server keys out of the client spec, even where table names
        // repeat.
        Pair<Server, ForgeConfigSpec> server = new ForgeConfigSpec.Builder().configure(Server::new);
        SERVER = server.getLeft();
        SERVER_SPEC = server.getRight();
    }

    // Deteccion barata, sin dependencia dura de la API de Distant Horizons: solo
    // pregunta al ModList si el modid esta cargado. Sirve para que el default del
    // toggle de compatibilidad DH (mas abajo) ya nazca en true cuando ese mod esta
    // instalado. Nunca llamamos a nada de DH por su API publica.
    private static boolean isDistantHorizonsLoaded() {
        // Any Throwable, such as an unavailable mod list, yields false. That only makes the
        // compatibility default false and lets class initialization go on.
        try {
            return ModList.get().isLoaded("distanthorizons");
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Cliente: puramente la apariencia de las particulas y la secuencia de
     * evolucion. Vive en dalteza-client.toml.
     */
    public static final class Client {

        // ---- forma del cono ----
        public final ForgeConfigSpec.BooleanValue enabled;
        public final ForgeConfigSpec.IntValue durationTicks;
        public final ForgeConfigSpec.IntValue riseTicks;
        public final ForgeConfigSpec.IntValue strands;
        public final ForgeConfigSpec.IntValue particlesPerStrand;
        public final ForgeConfigSpec.DoubleValue heightMultiplier;
        public final ForgeConfigSpec.DoubleValue baseRadiusMultiplier;
        public final ForgeConfigSpec.DoubleValue radiusMultiplier;
        /**
         * The default 1.55 is above 1.0, so by the profile in the key text the cone stays narrow
         * low down and opens toward the tip.
         */
        public final ForgeConfigSpec.DoubleValue coneCurve;
        public final ForgeConfigSpec.DoubleValue turns;
        public final ForgeConfigSpec.DoubleValue spinSpeed;
        public final ForgeConfigSpec.BooleanValue clockwise;

        // ---- aspecto visual ----
        public final ForgeConfigSpec.DoubleValue particleSize;
        public final ForgeConfigSpec.BooleanValue baseRing;
        public final ForgeConfigSpec.BooleanValue finalBurst;
        /** Particulas a brillo maximo: ignoran la luz del entorno (noche/subterraneo). */
        public final ForgeConfigSpec.BooleanValue fullBright;

        // ---- secuencia de evolucion (renderiza el cliente; la DURACION y si se
        // reproduce salen del SERVIDOR, asi que no estan aca) ----
        public final ForgeConfigSpec.BooleanValue sphereEnabled;
        public final ForgeConfigSpec.DoubleValue spinTurns;
        public final ForgeConfigSpec.DoubleValue smokeDensity;
        /**
         * It has no fixed default: the default is whatever the mod-list lookup returns while this
         * constructor runs, and that happens when the mod constructor first reads CLIENT_SPEC.
         */
        public final ForgeConfigSpec.BooleanValue dhCompatMode;

        /**
         * Called from the static block through configure. Each push must be closed by a pop before
         * the next push, or the later keys would nest inside the earlier table.
         */
        Client(ForgeConfigSpec.Builder b) {
            // A comment set just before push attaches to the shape table itself rather than to a
            // key.
            b.comment("DalteZa FX - forma del cono de evolucion").push("shape");

            enabled = b.comment("Activa/desactiva todo el efecto.")
                    .define("enabled", true);

            // The range of 5 to 400 ticks is 0.25 to 20 seconds at 20 ticks per second, and the
            // default 80 is 4 seconds. Forge corrects a file value that falls outside the range.
            durationTicks = b.comment(
                            "Cuanto dura la emision, en ticks (20 = 1 segundo).")
                    .defineInRange("durationTicks", 80, 5, 400);

            // The range is 0.2 to 10 seconds per climb, and the default 30 ticks is 1.5 seconds.
            riseTicks = b.comment(
                            "Ticks que tarda UNA particula en recorrer la espiral entera, de la base a la punta.",
                            "Mas alto = subida mas lenta y hebras mas densas.")
                    .defineInRange("riseTicks", 30, 4, 200);

            // By the key text, the defaults of 8 strands and 1 attempt per strand give 8 spawn
            // attempts per tick, or 640 over the default 80-tick emission.
            strands = b.comment("Numero de brazos de la helice (hebras). 1 = una sola espiral, 4-6 = cono bien definido.")
                    .defineInRange("strands", 8, 1, 24);

            // At the upper limits, 24 strands times 10 gives 240 attempts per tick.
            particlesPerStrand = b.comment(
                            "Intentos de spawn por hebra y por tick. Sube esto si lo quieres mas denso.")
                    .defineInRange("particlesPerStrand", 1, 1, 10);

            // The value scales the hitbox height, so a hitbox 1 block tall with the default 2.4
            // gives a cone 2.4 blocks high.
            heightMultiplier = b.comment(
                            "Altura del cono, en multiplos de la altura de la hitbox del pokemon.")
                    .defineInRange("heightMultiplier", 2.4, 0.2, 12.0);

            // The defaults of 1.1 at the base and 1.9 at the top keep the base narrower, so the
            // clipping described for a larger base does not apply.
            baseRadiusMultiplier = b.comment(
                            "Radio de la BASE del cono (abajo del todo), en multiplos del ancho de la hitbox.",
                            "  0.0  -> el cono nace en un punto, como un tornado (comportamiento clasico).",
                            "  >0   -> nace en un anillo de ese radio, boca inferior abierta.",
                            "Si lo pones mayor que radiusMultiplier se recorta: el cono nunca se estrecha hacia arriba.")
                    .defineInRange("baseRadiusMultiplier", 1.1, 0.0, 12.0);

            radiusMultiplier = b.comment("Radio MAXIMO del cono (arriba del todo), en multiplos del ancho de la hitbox.")
                    .defineInRange("radiusMultiplier", 1.9, 0.05, 12.0);

            // La curva del cono: radio(t) = radioMax * t^coneCurve
            coneCurve = b.comment(
                            "Exponente del perfil del cono:  radio(t) = radioMax * t^coneCurve   (t = altura normalizada 0..1)",
                            "  = 1.0  -> cono invertido recto (lados rectos, como un embudo).",
                            "  < 1.0  -> perfil CONVEXO: se abre de golpe abajo y se estabiliza arriba (panza hacia afuera).",
                            "  > 1.0  -> perfil concavo: sube pegado al pokemon y se abre solo en la punta (trompeta).",
                            "Valor por defecto 1.55 = concavo/trompeta (ajustado tras probarlo en juego).")
                    .defineInRange("coneCurve", 1.55, 0.05, 6.0);

            // The default 1.6 turns sweeps about 10.05 radians over one full climb, and 0.0 gives
            // no turn at all.
            turns = b.comment(
                            "Vueltas completas que da una particula desde la base hasta la punta.")
                    .defineInRange("turns", 1.6, 0.0, 12.0);

            // The default 0.09 radians per tick is 1.8 radians per second, about 0.29 turns per
            // second. Negative rates are allowed apart from the clockwise flag.
            spinSpeed = b.comment(
                            "Rotacion del emisor en radianes por tick. Hace que las hebras giren como un tornado.")
                    .defineInRange("spinSpeed", 0.09, -1.0, 1.0);

            clockwise = b.comment("Sentido de giro de la espiral.")
                    .define("clockwise", false);

            // Closes the shape table. Without it the look keys would nest under shape.
            b.pop();

            b.comment("Aspecto visual").push("look");

            particleSize = b.comment("Tamano base del quad de la particula.")
                    .defineInRange("particleSize", 0.14, 0.01, 2.0);

            baseRing = b.comment(
                            "Anillo de chispas girando pegado al suelo, en la base del pokemon.")
                    .define("baseRing", true);

            finalBurst = b.comment("Estallido final cuando termina la emision.")
                    .define("finalBurst", true);

            fullBright = b.comment(
                            "Renderiza las particulas a brillo maximo (ignora la luz del entorno).")
                    .define("fullBright", true);

            b.pop();

            // This table has the same name as the server's sequence table, but they live in
            // different files, so they never collide.
            b.comment("Secuencia de evolucion (solo aspecto; la duracion la manda el servidor)").push("sequence");

            sphereEnabled = b.comment(
                            "Esfera blanca emisiva que envuelve el modelo.")
                    .define("sphereEnabled", true);

            // The default 3.0 turns is about 18.85 radians over the whole sequence.
            spinTurns = b.comment("Vueltas completas que gira sobre su eje durante la secuencia",
                            "(arranque suave, aceleracion continua).")
                    .defineInRange("spinTurns", 3.0, 0.0, 12.0);

            // The count in the key text adds up as 54 + 14 + 30 = 98 at 1.0, and the range stops
            // at 4.0.
            smokeDensity = b.comment(
                            "Multiplicador de densidad del humo de la explosion final.",
                            "1.0 = ~98 particulas de humo (54 cascaron + 14 nucleo + 30 POOF de relleno).",
                            "Bajalo a 0.5 si te va justo de FPS; 0.0 quita el humo pero deja las chispas.")
                    .defineInRange("smokeDensity", 1.0, 0.0, 4.0);

            // El default se decide segun si Distant Horizons esta cargado. Es SOLO el
            // default: si el usuario lo cambio a mano en el .toml, su valor manda.
            boolean dhDetected = isDistantHorizonsLoaded();
            // The comment text is built at the same moment, so a freshly written file states which
            // default was picked. define only supplies the default, and a value already saved in
            // the file is kept.
            dhCompatMode = b.comment(
                            "Compatibilidad con mods de terreno LOD (Distant Horizons y similares).",
                            "La esfera de la secuencia se dibuja SIN test de profundidad: nada puede",
                            "taparla, ni siquiera geometria LOD mal generada que cubra al Pokemon cuando",
                            "no deberia. Efecto secundario: durante los pocos segundos de la secuencia,",
                            "la esfera tambien se vera a traves de paredes y terreno solido normal.",
                            "Default " + (dhDetected
                                    ? "true: se detecto Distant Horizons instalado."
                                    : "false: no se detecto Distant Horizons.")
                                    + " Cambialo a mano si hace falta.")
                    .define("dhCompatMode", dhDetected);

            // Closes the last client table. configure builds the spec after this constructor
            // returns.
            b.pop();
        }
    }

    /**
     * Servidor: secuencia retardada, sonidos y grito. Vive en
     * dalteza-server.toml.
     */
    public static final class Server {

        public final ForgeConfigSpec.BooleanValue seqEnabled;
        /**
         * The range of 20 to 600 ticks is 1 to 30 seconds, and the default 200 is 10 seconds.
         */
        public final ForgeConfigSpec.IntValue seqDurationTicks;
        public final ForgeConfigSpec.DoubleValue levitateBlocks;

        public final ForgeConfigSpec.BooleanValue soundEnabled;
        public final ForgeConfigSpec.DoubleValue soundVolume;
        public final ForgeConfigSpec.DoubleValue soundPitch;
        public final ForgeConfigSpec.DoubleValue startSoundVolume;
        public final ForgeConfigSpec.DoubleValue startSoundPitch;

        public final ForgeConfigSpec.BooleanValue cryEnabled;
        public final ForgeConfigSpec.IntValue cryDelayTicks;

        Server(ForgeConfigSpec.Builder b) {
            // This is the only table in the server file, and the pop at the end of the constructor
            // closes it.
            b.comment("DalteZa FX - secuencia de evolucion retardada").push("sequence");

            seqEnabled = b.comment(
                            "Si true, las evoluciones confirmadas en la GUI se retrasan mientras se",
                            "reproduce la secuencia (modelo blanco, levitacion, esfera, crossfade).",
                            "Si false, todo vuelve al comportamiento anterior (instantaneo + cono).")
                    .define("seqEnabled", true);

            // Duracion en ticks: la manda tambien el servidor por el paquete, asi
            // que si lo cambias del lado servidor el cliente se adapta solo sin que
            // haya que tocar el config del cliente a mano.
            seqDurationTicks = b.comment(
                            "Duracion de la secuencia en ticks (20 = 1 segundo). La evolucion real",
                            "se aplica al terminar. Se envia al cliente en el paquete, asi que no",
                            "hace falta que coincida con nada del lado cliente.")
                    .defineInRange("seqDurationTicks", 200, 20, 600);

            // The range is 0 to 4 blocks with a default of 2.0. By the key text, the same height
            // is reused to move the entity up at the end, which is why it sits in the server file.
            levitateBlocks = b.comment(
                            "Bloques que levita durante la secuencia. Es config de SERVIDOR porque",
                            "al terminar la entidad se teletransporta esta misma altura hacia arriba",
                            "para que el evolucionado CAIGA con gravedad real tras la explosion.")
                    .defineInRange("levitateBlocks", 2.0, 0.0, 4.0);

            soundEnabled = b.comment(
                            "Sonidos de evolucion: uno al EMPEZAR (absorcion/carga,",
                            "dalteza:evolution_start) y otro al TERMINAR (revelado,",
                            "dalteza:evolution_complete, con un twinkle de firework vanilla de acento).",
                            "Ambos .ogg estan en assets/dalteza/sounds/; para cambiar cualquiera,",
                            "reemplaza ese archivo por el tuyo (mismo nombre) y reempaqueta el jar de",
                            "recursos. No hace falta tocar codigo ni sounds.json.")
                    .define("soundEnabled", true);

            // Volumes go up to 4.0, while pitches stay within 0.5 to 2.0, the span the game's
            // sound system accepts.
            startSoundVolume = b.comment(
                            "Volumen del sonido de INICIO. Ajustalo si tu .ogg de reemplazo suena muy fuerte o flojo.")
                    .defineInRange("startSoundVolume", 0.8, 0.0, 4.0);

            startSoundPitch = b.comment(
                            "Tono del sonido de INICIO (1.0 = velocidad/tono original del .ogg).")
                    .defineInRange("startSoundPitch", 1.0, 0.5, 2.0);

            soundVolume = b.comment(
                            "Volumen del sonido de FIN (revelado). Ajustalo si tu .ogg de reemplazo suena muy fuerte o flojo.")
                    .defineInRange("soundVolume", 0.9, 0.0, 4.0);

            soundPitch = b.comment(
                            "Tono del sonido de FIN (1.0 = velocidad/tono original del .ogg).")
                    .defineInRange("soundPitch", 1.0, 0.5, 2.0);

            cryEnabled = b.comment(
                            "Tras evolucionar, el Pokemon YA evolucionado hace su grito (cry) propio de",
                            "Cobblemon, con la animacion incluida.")
                    .define("cryEnabled", true);

            // The default 8 ticks is 0.4 seconds, and the most is 100 ticks, or 5 seconds. A value
            // of 0 means no wait.
            cryDelayTicks = b.comment(
                            "Ticks de espera entre la explosion final y el grito, para que no se pisen",
                            "(20 = 1 segundo).")
                    .defineInRange("cryDelayTicks", 8, 0, 100);

            b.pop();
        }
    }

    /**
     * The private empty constructor means the class only exposes static state and is never
     * instantiated.
     */
    private EvoConfig() {}
}
