#!/bin/sh
# Runs a command inside a private network namespace, as root, so that no multicast leaves this
# machine: one veth pair, v0 = 192.168.77.1/24 with the multicast route, v1 its unaddressed peer.
#   stubs/netns.sh COMMAND [ARGS...]
exec unshare -n sh -c 'set -e; ip link set lo up; ip link add v0 type veth peer name v1
  ip addr add 192.168.77.1/24 dev v0; ip link set v0 up; ip link set v1 up
  ip route add 224.0.0.0/4 dev v0; exec "$@"' sh "$@"
