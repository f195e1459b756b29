package com.engine.sdk.network;

import a.a.e_2;

import b.c.d;
import b.c.e;
import b.c.o;

import com.engine.sdk.model.VersionResponse;

import java.util.Map;

public interface VersionApi {
    @e
    @o(a = "/interface/version.php")
    e_2<VersionResponse> fetchVersion(@d Map<String, String> params);

}
