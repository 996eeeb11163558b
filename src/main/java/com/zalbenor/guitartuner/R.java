package com.zalbenor.guitartuner;

public final class R {}
