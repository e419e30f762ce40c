#!/usr/bin/env python3
"""Writes the content server's media once: tone clips (WAV), the DAI fallback stream (an
fMP4 of 16-bit PCM, 'sowt', with its HLS playlist) and solid-colour posters (PNG).
Run from this folder: python3 make_media.py"""
import math
import struct
import wave
import zlib

RATE = 8000


def tone(hz, seconds):
    n = int(RATE * seconds)
    # a short fade at both ends keeps the clip free of clicks
    return [math.sin(2 * math.pi * hz * i / RATE) * min(1, i / 400, (n - i) / 400) for i in range(n)]


def write_wav(name, hz, seconds):
    with wave.open('files/' + name, 'wb') as w:
        w.setnchannels(1)
        w.setsampwidth(1)  # 8-bit unsigned
        w.setframerate(RATE)
        w.writeframes(bytes(int(128 + 100 * s) for s in tone(hz, seconds)))


def box(kind, *parts):
    body = b''.join(parts)
    return struct.pack('>I4s', 8 + len(body), kind) + body


def full(kind, version, flags, *parts):
    return box(kind, struct.pack('>I', (version << 24) | flags), *parts)


def write_stream(hz, seconds):
    pcm = b''.join(struct.pack('<h', int(12000 * s)) for s in tone(hz, seconds))
    frames = 800  # one sample of the track holds 100 ms of PCM
    count = len(pcm) // (2 * frames)
    matrix = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
    sowt = box(b'sowt', bytes(6), struct.pack('>H', 1), bytes(8),
               struct.pack('>HHHHI', 1, 16, 0, 0, RATE << 16))
    stbl = box(b'stbl', full(b'stsd', 0, 0, struct.pack('>I', 1), sowt),
               full(b'stts', 0, 0, bytes(4)), full(b'stsc', 0, 0, bytes(4)),
               full(b'stsz', 0, 0, bytes(8)), full(b'stco', 0, 0, bytes(4)))
    minf = box(b'minf', full(b'smhd', 0, 0, bytes(4)),
               box(b'dinf', full(b'dref', 0, 0, struct.pack('>I', 1), full(b'url ', 0, 1))), stbl)
    mdia = box(b'mdia', full(b'mdhd', 0, 0, struct.pack('>IIIIHH', 0, 0, RATE, 0, 0x55c4, 0)),
               full(b'hdlr', 0, 0, bytes(4), b'soun', bytes(12), b'Sound\0'), minf)
    tkhd = full(b'tkhd', 0, 3, struct.pack('>IIIII', 0, 0, 1, 0, 0), bytes(8),
                struct.pack('>HHHH', 0, 0, 0x100, 0), matrix, bytes(8))
    mvhd = full(b'mvhd', 0, 0, struct.pack('>IIIIIH', 0, 0, 1000, 0, 0x10000, 0x100), bytes(10),
                matrix, bytes(24), struct.pack('>I', 2))
    trex = full(b'trex', 0, 0, struct.pack('>IIIII', 1, 1, 0, 0, 0))
    init = box(b'ftyp', b'iso6', bytes(4), b'iso6mp41') + \
        box(b'moov', mvhd, box(b'trak', tkhd, mdia), box(b'mvex', trex))
    data = pcm[:count * 2 * frames]

    def moof(offset):
        return box(b'moof', full(b'mfhd', 0, 0, struct.pack('>I', 1)),
                   box(b'traf', full(b'tfhd', 0, 0x020018, struct.pack('>III', 1, frames, 2 * frames)),
                       full(b'tfdt', 1, 0, struct.pack('>Q', 0)),
                       full(b'trun', 0, 1, struct.pack('>Ii', count, offset))))
    size = len(moof(0))
    segment = moof(size + 8) + box(b'mdat', data)
    with open('files/stream.mp4', 'wb') as f:
        f.write(init + segment)
    with open('files/stream.m3u8', 'w') as f:
        f.write('#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:%d\n#EXT-X-MEDIA-SEQUENCE:0\n'
                '#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MAP:URI="{{BASE}}files/stream.mp4",BYTERANGE="%d@0"\n'
                '#EXTINF:%.1f,\n#EXT-X-BYTERANGE:%d@%d\n{{BASE}}files/stream.mp4\n#EXT-X-ENDLIST\n'
                % (math.ceil(seconds), len(init), count * frames / RATE, len(segment), len(init)))


def write_png(name, rgb):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = (b'\0' + bytes(rgb) * 16) * 9
    with open('files/' + name, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 16, 9, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


write_wav('clip_a.wav', 440, 2)
write_wav('clip_b.wav', 660, 2)
write_wav('talk.wav', 330, 3)
write_wav('show.wav', 520, 15)
write_stream(550, 2)
for i, colour in enumerate([(200, 60, 50), (40, 110, 200), (60, 160, 80), (220, 170, 40)], 1):
    write_png('poster_%d.png' % i, colour)
