/*
 * Stand-in for the media the app's backend points at (video streams, IPTV streams, subtitles,
 * posters and logos on third-party hosts), which can't be had here. Part of the stand-in backend
 * (StandinBackend.kt): everything is made here, nothing is fetched.
 *
 * Streams are HLS playlists of fragmented-MP4 segments holding a tone as raw 16-bit PCM, which
 * ExoPlayer extracts and plays without a codec (so Robolectric needs no MediaCodec shadow for it);
 * the same fragments joined behind one header make a progressive .mp4. Live playlists slide with
 * the clock. Subtitles are WebVTT, images small one-colour PNGs, app updates APK-like zips.
 */
package standin.backend

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.Deflater
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.PI
import kotlin.math.sin

internal class StandinMedia(
    private val sampleRate: Int,
    val segmentSeconds: Int,
    val segments: Int,
    private val liveWindow: Int,
) {
    private val startedAt = System.currentTimeMillis()

    /** One MP4 sample holds a tenth of a second of PCM. */
    private val framesPerSample = sampleRate / 10
    private val framesPerSegment = sampleRate * segmentSeconds

    val durationSeconds: Int get() = segments * segmentSeconds

    fun vodPlaylist(): String = buildString {
        append(playlistHeader(firstSequence = 0))
        append("#EXT-X-PLAYLIST-TYPE:VOD\n")
        repeat(segments) { append("#EXTINF:$segmentSeconds.000,\nseg$it.m4s\n") }
        append("#EXT-X-ENDLIST\n")
    }

    /** The newest live segment follows the clock; the window holds the last [liveWindow]. */
    fun newestLiveSegment(): Long =
        LIVE_HISTORY + (System.currentTimeMillis() - startedAt) / (segmentSeconds * 1000L)

    fun livePlaylist(): String = buildString {
        val newest = newestLiveSegment()
        val first = newest - liveWindow + 1
        append(playlistHeader(firstSequence = first))
        for (sequence in first..newest) append("#EXTINF:$segmentSeconds.000,\nseg$sequence.m4s\n")
    }

    private fun playlistHeader(firstSequence: Long) =
        "#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:$segmentSeconds\n" +
            "#EXT-X-MEDIA-SEQUENCE:$firstSequence\n#EXT-X-INDEPENDENT-SEGMENTS\n#EXT-X-MAP:URI=\"init.mp4\"\n"

    /** The init segment: ftyp and moov for one PCM audio track (mono, 16-bit little-endian). */
    fun initSegment(withDuration: Boolean = false): ByteArray {
        val matrix = bytes { intArrayOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000).forEach { writeInt(it) } }
        val ftyp = box("ftyp", ascii("iso6"), int(0), ascii("iso6"), ascii("mp41"))
        val mvhd = fullBox("mvhd", 0, 0, bytes {
            writeInt(0); writeInt(0); writeInt(1000); writeInt(0)
            writeInt(0x10000); writeShort(0x100); write(ByteArray(10)); write(matrix); write(ByteArray(24))
            writeInt(TRACK_ID + 1)
        })
        val tkhd = fullBox("tkhd", 0, 7, bytes {
            writeInt(0); writeInt(0); writeInt(TRACK_ID); writeInt(0); writeInt(0)
            write(ByteArray(8)); writeShort(0); writeShort(0); writeShort(0x100); writeShort(0)
            write(matrix); writeInt(0); writeInt(0)
        })
        val mdhd = fullBox("mdhd", 0, 0, bytes {
            writeInt(0); writeInt(0); writeInt(sampleRate); writeInt(0); writeShort(0x55C4); writeShort(0)
        })
        val hdlr = fullBox("hdlr", 0, 0, int(0), ascii("soun"), ByteArray(12), ascii("SoundHandler"), ByteArray(1))
        val sowt = box("sowt", bytes {
            write(ByteArray(6)); writeShort(1)
            write(ByteArray(8))
            writeShort(1); writeShort(16); writeInt(0)
            writeInt(sampleRate shl 16)
        })
        val stbl = box(
            "stbl",
            fullBox("stsd", 0, 0, int(1), sowt),
            fullBox("stts", 0, 0, int(0)),
            fullBox("stsc", 0, 0, int(0)),
            fullBox("stsz", 0, 0, int(0), int(0)),
            fullBox("stco", 0, 0, int(0)),
        )
        val dinf = box("dinf", fullBox("dref", 0, 0, int(1), fullBox("url ", 0, 1)))
        val minf = box("minf", fullBox("smhd", 0, 0, int(0)), dinf, stbl)
        val trak = box("trak", tkhd, box("mdia", mdhd, hdlr, minf))
        val trex = fullBox("trex", 0, 0, int(TRACK_ID), int(1), int(0), int(0), int(0))
        val mehd = if (withDuration) fullBox("mehd", 0, 0, int(durationSeconds * 1000)) else ByteArray(0)
        return ftyp + box("moov", mvhd, trak, box("mvex", mehd, trex))
    }

    /** Segment [sequence]: a moof and an mdat with [segmentSeconds] of a [toneHz] tone. */
    fun mediaSegment(sequence: Long, toneHz: Int): ByteArray {
        val samples = framesPerSegment / framesPerSample
        val firstFrame = sequence * framesPerSegment
        val pcm = bytes {
            for (frame in firstFrame until firstFrame + framesPerSegment) {
                val value = (sin(2 * PI * toneHz * frame / sampleRate) * 3000).toInt()
                writeByte(value and 0xFF); writeByte(value shr 8 and 0xFF)
            }
        }
        fun moof(dataOffset: Int) = box(
            "moof",
            fullBox("mfhd", 0, 0, int(sequence.toInt() + 1)),
            box(
                "traf",
                fullBox("tfhd", 0, 0x020000, int(TRACK_ID)),
                fullBox("tfdt", 1, 0, bytes { writeLong(firstFrame) }),
                fullBox("trun", 0, 0x000301, bytes {
                    writeInt(samples); writeInt(dataOffset)
                    repeat(samples) { writeInt(framesPerSample); writeInt(framesPerSample * 2) }
                }),
            ),
        )
        val moofSize = moof(0).size
        return moof(moofSize + 8) + box("mdat", pcm)
    }

    /** A progressive fragmented MP4 of the whole stream. */
    fun progressiveMp4(toneHz: Int): ByteArray =
        (0 until segments).fold(initSegment(withDuration = true)) { file, sequence ->
            file + mediaSegment(sequence.toLong(), toneHz)
        }

    /** One cue per segment over the whole stream. */
    fun webVtt(title: String, label: String): String = buildString {
        append("WEBVTT\n\n")
        repeat(segments) { index ->
            append("${vttTime(index * segmentSeconds)} --> ${vttTime((index + 1) * segmentSeconds)}\n")
            append("$title ($label) ${index + 1}\n\n")
        }
    }

    private fun vttTime(seconds: Int) = "%02d:%02d:%02d.000".format(seconds / 3600, seconds / 60 % 60, seconds % 60)

    /** A [width]×[height] PNG of one colour taken from [seed]. */
    fun png(seed: String, width: Int = 4, height: Int = 6): ByteArray {
        val rgb = seed.hashCode()
        val raw = bytes {
            repeat(height) {
                writeByte(0)
                repeat(width) { writeByte(rgb shr 16 and 0xFF); writeByte(rgb shr 8 and 0xFF); writeByte(rgb and 0xFF) }
            }
        }
        val deflater = Deflater().apply { setInput(raw); finish() }
        val compressed = ByteArray(raw.size + 64).let { it.copyOf(deflater.deflate(it)) }
        fun chunk(type: String, data: ByteArray) = bytes {
            writeInt(data.size); writeBytes(type); write(data)
            writeInt(CRC32().apply { update(type.toByteArray()); update(data) }.value.toInt())
        }
        return byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10) +
            chunk("IHDR", bytes { writeInt(width); writeInt(height); writeByte(8); writeByte(2); writeByte(0); writeByte(0); writeByte(0) }) +
            chunk("IDAT", compressed) +
            chunk("IEND", ByteArray(0))
    }

    /** An APK-like zip for the release asset [name]: a manifest line and 64 KiB of bytes seeded by the name. */
    fun apk(name: String): ByteArray = ByteArrayOutputStream().also { out ->
        // Entries dated 1980-01-01, so the same name always gives the same bytes.
        fun entry(path: String) = ZipEntry(path).apply { time = 315_532_800_000L }
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(entry("AndroidManifest.xml"))
            zip.write(ascii("<manifest package=\"standin.update\" versionName=\"$name\"/>\n"))
            zip.putNextEntry(entry("classes.dex"))
            zip.write(ByteArray(64 * 1024).also { java.util.Random(name.hashCode().toLong()).nextBytes(it) })
        }
    }.toByteArray()

    private fun bytes(block: DataOutputStream.() -> Unit): ByteArray =
        ByteArrayOutputStream().also { DataOutputStream(it).apply(block).flush() }.toByteArray()

    private fun int(value: Int) = bytes { writeInt(value) }

    private fun ascii(text: String) = text.toByteArray(Charsets.US_ASCII)

    private fun box(type: String, vararg parts: ByteArray): ByteArray = bytes {
        writeInt(8 + parts.sumOf { it.size }); writeBytes(type); parts.forEach { write(it) }
    }

    private fun fullBox(type: String, version: Int, flags: Int, vararg parts: ByteArray) =
        box(type, int(version shl 24 or flags), *parts)

    private companion object {
        const val TRACK_ID = 1

        /** Live streams start this many segments into their history, so the first window is full. */
        const val LIVE_HISTORY = 100L
    }
}
